/*
 * Takes a spreadsheet delivered as CSV-style events and feeds the cells of every sheet whose name
 * does not start with '-' or '+' into the injected ProjectFilterContainer. The calls follow a
 * fixed order. beginCSV initialises the container, and each accepted sheet gets a fresh row map at
 * beginSheet. characters converts, trims and stores each cell by position, and endSheet asks the
 * container to process the sheet. endCSV runs the container's post-processing once for the whole
 * file.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.IOException;

import jp.dravovio.csv2xml.CSVContentHandler;
import jp.dravovio.csv2xml.ReplaceCharacter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * xlsファイルをcsv方式に展開して入力されるハンドラークラスです。
 *
 *  jfcフレームワークのフィルター設定情報を持つ定義ファイルの解析を行います。
 *
 * シート名が - または + で始まらないシートのみ処理します。
 */
@Component("ProjectFilterSheetHandler")
public class WagbyR6ProjectFilterSheetHandler implements CSVContentHandler {

    private static boolean debug = false;

    /**
     * Set for each sheet by beginSheet; while it is false, position tracking, text handling and
     * endSheet processing are all skipped.
     */
    private boolean acceptFlag_;
    private int colcnt_;
    private int rowcnt_;

    /**
     * 特殊文字置換
     */
    private static final String DefaultConvertTableFilename = "template/repchar.txt";
    private static final String DefaultConvertTableEncoding = "MS932";
    public ReplaceCharacter repl = null;

     /**
     * ProjectFilterContainerのインスタンス.
     */
    @Autowired(required = true)
    private ProjectFilterContainer container_;


	/************************************************************************************************
	Constructor
	************************************************************************************************/
    public WagbyR6ProjectFilterSheetHandler(){
        // Only the replacement table path and encoding are set here; the table is applied to each
        // cell in characters.
        repl = new ReplaceCharacter();
        repl.setConfigFilename(DefaultConvertTableFilename);
        repl.setConfigFileEncoding(DefaultConvertTableEncoding);
    }


    /************************************************************************************************
     ValueObject Setter
     ************************************************************************************************/
    /**
     * ProjectFilterContainerへのSetter.
     * @param container
     */
    public void setProjectFilterContainer( ProjectFilterContainer container ) {
        // Lets a caller supply the container directly instead of relying on autowiring.
        this.container_ = container;
    }


    /************************************************************************************************
    Class Group
    ************************************************************************************************/
    /**
     * 初期化処理.
     */
    private void init(){
        colcnt_ = 0;
        rowcnt_ = 0;
    }

    /************************************************************************************************
    Implements of jp.dravovio.csv2xml.CSVContentHandler
    ************************************************************************************************/
    /** CSVファイルの解析が始まる時に呼ばれます。
     */
    public void beginCSV(String filename )throws IOException {
        container_.init();
    }

    /** CSVファイルの解析が終了する時に呼ばれます。
     */
    public void endCSV(String filename) throws IOException {
        // Runs once after all sheets, so whatever the container collected from the accepted sheets
        // is handled together.
        container_.postProcess();
    }

    // --------------
    // "sheet" events
    // --------------
    /** Sheetの開始時に呼ばれます。
     * @param sheetnum: ファイル中のsheetの順番号（1オリジン)
     * @param name: sheet名
     */
    public void beginSheet(int sheetnum, String name)throws IOException {
        // Reset first so that a rejected name leaves the sheet ignored; an empty sheet name makes
        // charAt(0) throw StringIndexOutOfBoundsException.
        acceptFlag_ = false;

        // シート名がハイフンまたはプラスで始まるシートは処理しない
        if( name.charAt(0) != '-' && name.charAt(0) != '+' ) acceptFlag_ = true;

        if( !acceptFlag_ ) return;

        // The grid is rebuilt for each accepted sheet so cells from earlier sheets do not mix in.
        container_.createRowMap();

    }

    /** Sheetの終了時に呼ばれます。
     */
    public void endSheet(int sheetnum, String name)throws IOException {
        if( !acceptFlag_ ) return;
        // Processing happens only after every cell of the sheet is stored, because the container
        // reads fixed rows and columns from the complete grid.
        container_.process();
    }

    // ------------
    // "row" events
    // ------------
    /** 行の開始時に呼ばれます。
     * @param rowcnt 現在処理している行（テキストデータの行に対応)
     */
    public void beginRow(int rowcnt)throws IOException {
        if( !acceptFlag_ ) return;
        // Tracked only for accepted sheets; characters uses it as the row of each cell.
        rowcnt_ = rowcnt;
    }

    /** 行の終了時に呼ばれます。
     */
    public void endRow(int rowcnt)throws IOException {
    }

    // ---------------
    // "column" events
    // ---------------
    /** 列の開始時に呼ばれます。
     */
    public void beginColumn(int colcnt)throws IOException {
        if( !acceptFlag_ ) return;
        this.colcnt_ = colcnt;
    }

    /** 列の終了時に呼ばれます。
     */
    public void endColumn(int colcnt)throws IOException {
    }

    /** 文字データを処理する時に呼ばれます。
     */
    public void characters(char[] ch, int start, int length)throws IOException {
        if(!acceptFlag_)return;

        StringBuilder sb = new StringBuilder();
        sb.append( ch, start, length );

        // Characters are replaced using the table from template/repchar.txt before trimming, and
        // the cell is stored at the last position reported by beginRow and beginColumn.
        String s = repl.convertString( sb.toString() );
        String content = s.trim();

        if( debug )System.out.println( "("+this.colcnt_+","+this.rowcnt_+") "+content );
        container_.setElement( content, this.colcnt_, this.rowcnt_ );

    }

}
