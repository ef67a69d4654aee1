/*
 * Receives parse callbacks for a CSV stream and feeds cell text into the injected
 * ProjectOuterlinkContainer. beginCSV and endCSV call the container's init and postProcess. Each
 * sheet whose name does not start with '-' or '+' gets a fresh row buffer at beginSheet and is
 * processed at endSheet. beginRow and beginColumn record the current position, which characters
 * uses to place converted, trimmed text.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.IOException;

import jp.dravovio.csv2xml.CSVContentHandler;
import jp.dravovio.csv2xml.ReplaceCharacter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("ProjectOuterlinkSheetHandler")
public class WagbyR6ProjectOuterlinkSheetHandler implements CSVContentHandler  {

  private static boolean debug = false;

  private boolean acceptFlag_;

  private int colcnt_;

  private int rowcnt_;

  /**
   * Replacement table handed to ReplaceCharacter, given as a relative path and read with the MS932
   * (Windows Japanese) encoding.
   */
  private static final String DefaultConvertTableFilename =
    "xls2xml/conf/repchar.txt";
  private static final String DefaultConvertTableEncoding = "MS932";
  public ReplaceCharacter repl = null;

  @Autowired(required = true)
  private ProjectOuterlinkContainer container_;

  public WagbyR6ProjectOuterlinkSheetHandler() {
    repl = new ReplaceCharacter();
    repl.setConfigFilename(DefaultConvertTableFilename);
    repl.setConfigFileEncoding(DefaultConvertTableEncoding);
  }

  private void init() {
    colcnt_ = 0;
    rowcnt_ = 0;
  }

  public void beginCSV(String filename) throws IOException {
    container_.init();
  }

  public void endCSV(String filename) throws IOException {
    container_.postProcess();
  }

  public void beginSheet(int sheetnum, final String name) throws IOException {
    // Reset for each sheet so that an earlier accepted sheet does not let a skipped sheet's
    // callbacks reach the container.
    this.acceptFlag_ = false;
    if (name.charAt(0) == '-' ||    // シート名が '-' で始まるシートは処理対象外とする
        name.charAt(0) == '+') {    // シート名が '+' で始まるシートは処理対象外とする
      // 処理対象外のため、以降の処理をカット
      return;
    } else {
        this.acceptFlag_ = true;
    }
    if (!this.acceptFlag_) {
      return;
    }
    container_.createRowMap();
  }

  public void endSheet(int sheetnum, final String name) throws IOException {
    if (!this.acceptFlag_) {
      return;
    }
    container_.process();
  }

  public void beginRow(final int rowcnt) throws IOException {
    if (!this.acceptFlag_) {
      return;
    }
    this.rowcnt_ = rowcnt;
  }

  public void endRow(final int rowcnt) throws IOException {
  }

  public void beginColumn(final int colcnt) throws IOException {
    if (!this.acceptFlag_) {
      return;
    }
    this.colcnt_ = colcnt;
  }

  public void endColumn(final int colcnt) throws IOException {
    // Nop.
  }


  /**
   * Each call is stored at the most recent column and row; if one cell's text arrives over several
   * calls, the container keeps only the last piece.
   */
  public void characters(char[] ch, int start, int length) throws IOException {
    if (!this.acceptFlag_) {
      return;
    }

    StringBuilder sb = new StringBuilder();
    sb.append(ch, start, length);

    String s = this.repl.convertString(sb.toString());
    // 前後スペース削る
    String value = s.trim();
    if (debug) {
      System.out.println("(" + colcnt_ + "," + rowcnt_ + ") " + value);
    }
    container_.setElement(value, colcnt_, rowcnt_);
  }

}
