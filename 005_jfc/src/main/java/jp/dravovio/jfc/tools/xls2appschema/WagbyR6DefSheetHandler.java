/*
 * Receives cell events from a spreadsheet parser and forwards each cell's converted text, with its
 * column and row, to an injected ElementContainer, one sheet at a time. Sheets whose name starts
 * with - or + are ignored. The model id that each sheet yields is gathered per file. At endCSV,
 * every id is checked against ids from earlier files kept in a static map, clashes are reported as
 * errors, and the container's postProcess receives the file's ids. Calls must arrive as beginCSV,
 * then sheets, then endCSV; reset() clears the record kept across files.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.dravovio.csv2xml.CSVContentHandler;
import jp.dravovio.csv2xml.ReplaceCharacter;
import jp.dravovio.util.ResourceManager;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Wagby R6用定義ファイルのためのハンドラ。
 */

@Component("DefSheetHandler")
public class WagbyR6DefSheetHandler implements CSVContentHandler {
  /**
   * When true, each accepted cell prints to stdout with its column and row.
   */
  private static boolean debug = false;

  private ResourceManager rman = ResourceManager.getInstance("x2aj");

  /**
   * Set per sheet in beginSheet; while it is false, every row, column and cell callback returns at
   * once.
   */
  private boolean acceptFlag_;

  private int colcnt_;

  private int rowcnt_;

  /**
   * Model ids found in the current file; being a set, an id repeated on two sheets of one file
   * counts once. It exists only between beginCSV and endCSV.
   */
  private Set<String> targetSet_;

  /**
   * Base name of the current file; it keeps the previous file's name when beginCSV gets a null or
   * empty name.
   */
  private String filename_;

  // 文字置換テーブルの設定ファイルとその文字エンコーディング
  private static final String DefaultConvertTableFilename = "xls2xml/conf/repchar.txt";

  private static final String DefaultConvertTableEncoding = "MS932";

  public ReplaceCharacter repl = null;

  /**
   * Must be a WagbyR6DefElementContainer, because endCSV casts it to reach the message listener.
   */
  @Autowired(required = true)
  private ElementContainer container_;

  /**
   * 重複チェックに使用するオブジェクト。
   */
  private static class ModelIdAndFilename {
    String modelId;
    String filename;

    ModelIdAndFilename(final String modelId, final String filename) {
      this.modelId = modelId;
      this.filename = filename;
    }

    @Override
    public String toString() {
      final StringBuilder builder = new StringBuilder();
      builder.append(modelId);
      builder.append(":");
      builder.append(filename);
      return builder.toString();
    }

  }

  /**
   * Static, so it spans every handler instance and file until reset(). The key is the normalized
   * model id; the value is the original id and the file that first claimed it.
   */
  private static Map<String, ModelIdAndFilename> processedModelIdAndFilenameMap_ =
      new HashMap<String, ModelIdAndFilename>();

  /**
   * コンストラクタ。
   */
  public WagbyR6DefSheetHandler() {
    // Only the path and encoding of the replacement table are set here; the table is applied to
    // each cell in characters.
    repl = new ReplaceCharacter();
    repl.setConfigFilename(DefaultConvertTableFilename);
    repl.setConfigFileEncoding(DefaultConvertTableEncoding);
  }

  /**
   * シートの初期化メソッド。
   */
  private void init() {
    // Called from beginSheet, so coordinates from the previous sheet never reach the first cells
    // of the next.
    colcnt_ = 0;
    rowcnt_ = 0;
  }

  /**
   * 入力ファイルが変わったときにこのDocumentHandlerが起動されるので，
   * 重複チェックのためにtargetSet_を初期化しておく．
   */
  public void beginCSV(String filename) throws IOException {
    container_.init();
    targetSet_ = new HashSet<String>();
    if (filename != null && filename.length() > 0) {
      // Strips directories by File.separator, so dir/sub/a.xls becomes a.xls where the separator
      // is /; a separator at index 0 leaves the name unchanged.
      int index = filename.lastIndexOf(File.separator);
      if (index > 0) {
        filename_ = filename.substring(index + 1);
      } else {
        filename_ = filename;
      }
    }
  }

  /**
   * CSV処理終了時点で後処理を実行する。
   */
  public void endCSV(String filename) throws IOException {
    for (final String modelId : targetSet_) {
      String errmsg = null;
      // modelId重複を調べる
      if ((errmsg = isContainsModelId(modelId)) != null) {
        // メッセージ出力
        ModelIdAndFilename mf = processedModelIdAndFilenameMap_.get(convModelId(modelId));
        if (mf == null) {
          mf = processedModelIdAndFilenameMap_.get(convModelIdWithoutSuffix(modelId));
        }
        if (mf == null) {
          mf = processedModelIdAndFilenameMap_.get(convModelId(modelId) + "P");
        }
        if (mf == null) {
          mf = processedModelIdAndFilenameMap_.get(convModelId(modelId) + "C");
        }
        if (mf == null) {
          mf = processedModelIdAndFilenameMap_.get(convModelId(modelId) + "CP");
        }
        if (mf == null) {
          mf = processedModelIdAndFilenameMap_.get(convModelId(modelId) + "L");
        }
        if (mf == null) {
          mf = processedModelIdAndFilenameMap_.get(convModelId(modelId) + "LP");
        }
        if (mf == null) {
          ((WagbyR6DefElementContainer) container_).getMessageListener()
              .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.WagbyR6DefSheetHandler.endCSV",
                                   new Object[] {modelId}));
        } else {
          ((WagbyR6DefElementContainer) container_).getMessageListener()
              .error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.WagbyR6DefSheetHandler.endCSV.2",
                                   new Object[] {mf.modelId, mf.filename, errmsg}));
        }
      } else {
        processedModelIdAndFilenameMap_.put(convModelId(modelId),
                                            new ModelIdAndFilename(modelId, filename_));
      }
    }
    // postProcess receives every id of the file, including any flagged as duplicates. targetSet_
    // is then cleared, so sheet callbacks need a new beginCSV first.
    container_.postProcess(targetSet_, filename_);
    targetSet_ = null;
  }

  /**
   * modelIdを正規化して返す。
   */
  private final String convModelId(String id) {
    return Utils.getUniqueName(id);
  }

  /**
   * 正規化したmodelIdから末尾のCP, LP, P, C, Lを切り落として返す。
   */
  private final String convModelIdWithoutSuffix(String id) {
    // For example, ORDCP becomes ORD and ORDP becomes ORD; CP and LP are tested first so that
    // ORDCP does not lose only its P.
    String _id = convModelId(id);

    if (_id.endsWith("CP") || _id.endsWith("LP")) {
      _id = _id.substring(0, _id.length() - 2);
    } else if (_id.endsWith("P") || _id.endsWith("C") || _id.endsWith("L")) {
      _id = _id.substring(0, _id.length() - 1);
    }
    return _id;
  }

  /**
   * modelIdテーブルに対して格納済みの同じmodelIdがないかをチェック。
   * 重複の場合はエラーメッセージを返し，問題なければnullを返す。
   */
  private final String isContainsModelId(String modelId) {
    // Returns the first message when the exact normalized id is taken, the second when only a
    // suffixed form (id plus P, C, CP, L or LP) is taken, and null otherwise. Only suffixes added
    // to the new id are tried, so a stored ord does not flag a new ordP.
    String errmsg = null;
    String _modelId = convModelId(modelId);
    if (processedModelIdAndFilenameMap_.containsKey(_modelId)) {
      errmsg = rman.getValue("jp.dravovio.jfc.tools.xls2appschema.WagbyR6DefSheetHandler.isContainsModelId");
    } else if (processedModelIdAndFilenameMap_.containsKey(_modelId + "P")
               || processedModelIdAndFilenameMap_.containsKey(_modelId + "C")
               || processedModelIdAndFilenameMap_.containsKey(_modelId + "CP")
               || processedModelIdAndFilenameMap_.containsKey(_modelId + "L")
               || processedModelIdAndFilenameMap_.containsKey(_modelId + "LP")) {
      errmsg = rman.getValue("jp.dravovio.jfc.tools.xls2appschema.WagbyR6DefSheetHandler.isContainsModelId.2");
    }
    return errmsg;
  }

  public void beginSheet(int sheetnum, String name) throws IOException {
    // シート名で出力の有無を決める
    acceptFlag_ = false;
    // charAt(0) requires a non-empty sheet name.
    if (name.charAt(0) != '-' && name.charAt(0) != '+') {
      acceptFlag_ = true;
    }
    if (!acceptFlag_) {
      return;
    }
    // シート開始処理のためにコンテナを初期化
    init();
    // 文字解析用の、各シートのMap情報を初期化
    container_.createRowMap();
  }

  public void endSheet(int sheetnum, String name) throws IOException {
    if (!acceptFlag_) {
      return;
    }
    // 列、行の関連付けを作成
    final String modelId = container_.createRelationMap();
    if (StringUtils.isNotBlank(modelId)) {
      targetSet_.add(modelId);
    }
  }

  public void beginRow(int rowcnt) throws IOException {
    if (!acceptFlag_) {
      return;
    }
    rowcnt_ = rowcnt;
  }

  public void endRow(int rowcnt) throws IOException {
  }

  public void beginColumn(int colcnt) throws IOException {
    if (!acceptFlag_) {
      return;
    }
    colcnt_ = colcnt;
  }

  public void endColumn(int colcnt) throws IOException {
  }

  public void characters(char [] ch,
                         int start, int length)
      throws IOException {
    if (!acceptFlag_) {
      return;
    }
    final StringBuilder sb = new StringBuilder();
    sb.append(ch, start, length);
    final String s = repl.convertString(sb.toString());
    // Not trimmed or filtered, so the container receives every cell the parser reports, blank ones
    // included.
    final String content = s;
    if (debug) {
      System.out.println("(" + colcnt_ + "," + rowcnt_ + ") " + content);
    }
    container_.setElement(content, colcnt_, rowcnt_);
  }

  public static void reset() {
    // Replaces the static duplicate record; call it between independent runs so that ids from a
    // previous run are not reported as duplicates.
    processedModelIdAndFilenameMap_ = new HashMap<String, ModelIdAndFilename>();
  }
}
