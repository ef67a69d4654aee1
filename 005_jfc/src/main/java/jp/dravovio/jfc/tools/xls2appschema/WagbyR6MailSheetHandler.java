/*
 * Takes a spreadsheet delivered as CSV-style events and passes the cells of the first sheet only
 * to the injected MailmessageContainer. beginSheet accepts sheet 1 and gives the container the
 * sheet name so it can pick a target map. beginRow and beginColumn record the current position.
 * characters converts and trims each cell's text and stores it at that position. endSheet then
 * asks the container to write its mail definitions.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.IOException;

import jp.dravovio.csv2xml.CSVContentHandler;
import jp.dravovio.csv2xml.ReplaceCharacter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * xlsファイルをcsv方式に展開して入力されるハンドラークラスです。
 */
@Component("MailSheetHandler")
public class WagbyR6MailSheetHandler implements CSVContentHandler {

    /**
     * When set, each stored cell is printed to standard output with its (column,row) position.
     */
    private static boolean debug = false;

    /**
     * True only while sheet 1 is being read; while it is false, characters drops all text.
     */
    private boolean acceptFlag_;
    private int colcnt_;
    private int rowcnt_;

    /**
     * 特殊文字置換
     */
    private static final String DefaultConvertTableFilename = "xls2xml/conf/repchar.txt";
    private static final String DefaultConvertTableEncoding = "MS932"; 
    public ReplaceCharacter repl = null;
    
     /**
     * MailmessageContainerのインスタンス.
     */
    @Autowired(required = true)
    private MailmessageContainer container_;


    /**
     * Only sets the replacement table file and its encoding; the table is applied to each cell in
     * characters.
     */
    public WagbyR6MailSheetHandler(){
        repl = new ReplaceCharacter();
        repl.setConfigFilename(DefaultConvertTableFilename);
        repl.setConfigFileEncoding(DefaultConvertTableEncoding);
    }

    /************************************************************************************************
    Private Group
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
    }
    
	/** CSVファイルの解析が終了する時に呼ばれます。
	 */
    public void endCSV(String filename) throws IOException {
    }
    
	// --------------
    // "sheet" events
    // --------------

	/** Sheetの開始時に呼ばれます。
     * @param sheetnum: ファイル中のsheetの順番番号（1オリジン)
     * @param name: sheet名
	 */
	public void beginSheet(int sheetnum, String name)throws IOException {
        // 何番目のsheetでも処理できるようにするために、このフラグを使っています。
        // 現在は1番目のsheetしか処理しません.
        if( sheetnum == 1 ){
            // Sheet numbers start at 1, so every sheet after the first is ignored.
            acceptFlag_ = true;
        } else {
            acceptFlag_ = false;
        }
        
        if( acceptFlag_ ) {
            // The position counters are reset before the container switches its target to the map
            // derived from this sheet's name.
            init();
            container_.setName( name );
        }
    }

	/** Sheetの終了時に呼ばれます。
	 */
	public void endSheet(int sheetnum, String name)throws IOException {
        // Runs for every sheet, accepted or not, so the container writes files for the model that
        // its most recent setName selected.
        container_.postProcess();
    }

	// ------------
    // "row" events
    // ------------

	/** 行の開始時に呼ばれます。
	 * @param rowcnt 現在処理している行（テキストデータの行に対応)
	 */
	public void beginRow(int rowcnt)throws IOException {
        // Kept so characters can tell the container which row the text came from.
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
        colcnt_ = colcnt;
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

        // Special characters are replaced before trimming, so whitespace produced by a replacement
        // at either end is also removed. The position passed on is the last one reported by
        // beginRow and beginColumn.
        String s = repl.convertString( sb.toString() );
        String content = s.trim();
        if( debug )System.out.println( "("+colcnt_+","+rowcnt_+") "+content );
        container_.setElement( content, colcnt_, rowcnt_ );
    }

}
