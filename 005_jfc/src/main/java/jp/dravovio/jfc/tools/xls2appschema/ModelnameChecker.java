/*
 * Lists the .xls files in the xls-model folder, skipping base.xls, and for each file prints the
 * definition version and every model id it declares, with its description. The parser streams cell
 * text to an anonymous handler that runs a small state machine: a heading cell sets the expected
 * keyword, and the next non-blank cell is read as its value. Each call to process creates a fresh
 * handler, so the version and models collected for one file never carry into the next.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.csv2xml.CSVContentHandler;
import jp.dravovio.csv2xml.ReplaceCharacter;
import jp.dravovio.csv2xml.XLSParser;
import jp.dravovio.util.ExtensionFilenameFilter;

import org.apache.commons.lang.StringUtils;

public class ModelnameChecker {
  private enum KeyWord {
    Repository,
    Model,
    Description
  }

  /**
   * Relative, so it resolves against the working directory; the tool must be started from a folder
   * that sits beside xls-model.
   */
  public static final String DIRNAME = ".." + File.separator + "xls-model";

  public static void main(String[] args) {
    final ModelnameChecker checker = new ModelnameChecker();
    final File dir = new File(DIRNAME);

    if (!(dir.exists() && dir.isDirectory())) {
      System.err.println(dir.getAbsolutePath() + " が見つからないか、またはフォルダではありません。");
      return;
    }
    final String[] suffixes = { ".xls" };
    final String[] filenames = dir.list(new ExtensionFilenameFilter(suffixes, false));
    for (final String filename : filenames) {
      if ("base.xls".equals(filename)) {
        continue;
      }
      // An IOException for one file, for example from getCanonicalPath, is reported and the loop
      // goes on to the next file.
      try {
        final File target = new File(dir.getAbsolutePath() + File.separator + filename);
        System.out.println("ファイル " + target.getCanonicalPath() + " を読み込み中...");
        checker.process(target);
      } catch (IOException e) {
        System.err.println("エラーが発生しました。" + e.getMessage());
      }
    }
  }

  public void process(final File target) {
    final XLSParser parser = new XLSParser();
    parser.setCSVContentHandler(new CSVContentHandler() {
      private ReplaceCharacter repl = new ReplaceCharacter();
      private String version;
      private KeyWord keyword;
      // Keyed by model id, so a later record with the same id replaces the earlier one; printing
      // follows HashMap iteration order, not sheet order.
      private Map<String, ModelnameInfo> mmap = new HashMap<String, ModelnameInfo>();

      // Record under construction: it is created when a model id value arrives and completed by
      // the description value that follows.
      private ModelnameInfo tmpData_;

      class ModelnameInfo {
        String modelname;
        String desc;

        /**
         * Excludes only the exact pair of modelname main with description master; every other
         * record prints, including one with no description.
         */
        public boolean isValid() {
          // [main] と [(master)] はチェック対象外
          if ("main".equals(modelname) && "master".equals(desc)) {
            return false;
          }
          return true;
        }

        @Override
        public String toString() {
          // Yields the name alone or as name (desc); for example, modelname order with desc Orders
          // gives order (Orders), and a blank desc drops the parentheses.
          final StringBuilder sb = new StringBuilder();
          sb.append(modelname);
          if (StringUtils.isNotBlank(desc)) {
            sb.append(" (");
            sb.append(desc);
            sb.append(")");
          }
          return sb.toString();
        }
      }

      public void beginCSV(String filename) throws IOException {
      }

      // Runs after all sheets have been read; the version is null if no repository heading was
      // seen.
      public void endCSV(String filename) throws IOException {
        System.out.println("Wagby 定義ファイルのバージョン:" + version);
        for (final ModelnameInfo p : mmap.values()) {
          if (p.isValid()) {
            System.out.println(p);
          }
        }
        System.out.println();
      }

      public void beginSheet(int sheetnum, String name) throws IOException {
      }

      public void endSheet(int sheetnum, String name) throws IOException {
      }

      public void beginRow(int rowcnt) throws IOException {
      }

      public void endRow(int rowcnt) throws IOException {
      }

      public void beginColumn(int colcnt) throws IOException {
      }

      public void endColumn(int colcnt) throws IOException {
      }

      public void characters(char [] ch, int start, int length) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ch, start, length);
        // Cells pass through the replacement table and are trimmed. Blank cells return before
        // keyword is touched, so a pending keyword survives empty cells between a heading and its
        // value.
        final String s = repl.convertString(sb.toString());
        final String content = s.trim();
        if (StringUtils.isBlank(content)) {
          return;
        }
        if (keyword != null) {
          if (keyword == KeyWord.Model) {
            // 内部IDの場合は、無視
            if (StringUtils.isNumeric(content)) {
              return;
            }
            tmpData_ = new ModelnameInfo();
            tmpData_.modelname = content;
          } else if (keyword == KeyWord.Description) {
            // Without a pending record, the description value is dropped. If the cell after
            // model/@description is itself model/@id, the record is stored without desc and the
            // state moves straight to Model for the next id.
            if (tmpData_ != null) {
              // 説明が空で次の見出しが来た場合は説明として扱わない
              if (!"model/@id".equals(content)) {
                tmpData_.desc = content;
              }
              System.out.println(tmpData_);
              // tmpData_ is not cleared here, so a second description heading without a new model
              // id rewrites and re-stores the same record.
              mmap.put(tmpData_.modelname, tmpData_);
            }
            if ("model/@id".equals(content)) {
              keyword = KeyWord.Model;
              return;
            }
          } else if (keyword == KeyWord.Repository) {
            version = content;
            keyword = null;
          }
          System.out.println(keyword + "=" + content);
          keyword = null;
          return;
        }
        // repository is recognized only while no version is set, so its first value in a file is
        // kept; any other unrecognized cell clears keyword.
        if ("repository".equals(content) && version == null) {
          keyword = KeyWord.Repository;
        } else if ("model/@id".equals(content)) {
          keyword = KeyWord.Model;
        } else if ("model/@description".equals(content)) {
          keyword = KeyWord.Description;
        } else {
          keyword = null;
        }
      }
    });
    try {
      parser.parse(target);
    } catch (IOException e) {
      // 特に何もしない
    }
  }
}
