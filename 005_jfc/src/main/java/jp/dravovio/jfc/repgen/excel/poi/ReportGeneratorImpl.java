/*
 * Fills placeholders in one sheet of an Excel template and wraps template files for that purpose.
 * createReportWorkbook checks the template file and output stream and returns a
 * ReportWorkbookImpl; generate then requires exactly that type, takes its POI workbook and the
 * chosen sheet, and walks every row and cell. Over-long values are first split into shorter
 * strings, then each string cell is offered to image replacement and, if that does not handle it,
 * to text replacement, after which finish() runs.
 */
package jp.dravovio.jfc.repgen.excel.poi;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.repgen.ReportGeneratorException;
import jp.dravovio.jfc.repgen.ReportWorkbook;
import jp.dravovio.jfc.repgen.util.PlaceHolderValueNormalizer;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 *  <pre>
 *  テンプレートをもとにレポートを生成するクラス
 *  This class creates excel report on the base of template file.
 * <pre>
 */
public class ReportGeneratorImpl extends POIReportGenerator {

    private static final Logger LOGGER = Logger.getLogger(ReportGeneratorImpl.class.getName());

    /*
     * テンプレートファイル(Excel Workbook)を用いてレポートファイルを作成する。
     * @param rw ワークブックを扱うクラスのインスタンス
     * @param params プレースホルダに対応するプレースホルダ名と値のペアを複数持つマップ
     * @param typeparams プレースホルダ名と型のペアを持つマップ
     * @param sheetnum シート番号(0からスタート)
     * @throws IOException 入力ファイルやテンプレートファイルのI/O処理に関してエラーが起きた場合投げられる
     */
    @Override
    public void generate(ReportWorkbook rw, Map<String, Object> params, Map<String, String> typeparams, int sheetnum)
            throws IOException, ReportGeneratorException {

        // generate needs the underlying POI Workbook, which only ReportWorkbookImpl exposes, so
        // any other ReportWorkbook is logged with its class name and rejected with
        // IllegalArgumentException.
        if ( ! (rw instanceof ReportWorkbookImpl) ) {
            LOGGER.log( LogCodeManager.getPriority(LogCode.JFC00244),
                    LogCodeManager.getMessage(LogCode.JFC00244, rw.getClass().toString())
                    );
            throw new IllegalArgumentException("Illegal ReportWorkbook class");
        }

        Workbook workbook = ((ReportWorkbookImpl) rw).getWorkbook();

        Sheet sheet = workbook.getSheetAt(sheetnum); // Sheet Index

        LOGGER.debug("Report will be created as Excel 'detail' report.");

        // プレースホルダをリストの値と置き換える (Replace placeholders with map values.)
        replaceParamsOfSheet(sheet, params, typeparams, workbook);

        // 終了処理
        finish();

    }

    @Override
    public ReportWorkbook createReportWorkbook( final File file, OutputStream out ) throws IOException {
        // A null file or stream gets one message; a missing file whose name is literally "null"
        // gets its own message; any other missing file gets a message carrying its absolute path.
        if(file == null || out == null){
            throw new IOException( LogCodeManager.getMessage(LogCode.JFC00243) );
        }else if( ! file.exists() ){
            if( file.getName().equals("null")){
                throw new IOException( LogCodeManager.getMessage(LogCode.JFC00251) );
            }else{
                throw new IOException( LogCodeManager.getMessage(LogCode.JFC00250, file.getAbsolutePath()) );
            }
        }

        return new ReportWorkbookImpl(file, out);
    }


    /**
     * プレースホルダブロック全般
     *
     * @param sheet
     * @param params
     * @param typeparams
     * @param workbook
     */
	private void replaceParamsOfSheet(Sheet sheet, Map<String, Object> params, Map<String, String> typeparams
    		, Workbook workbook) {

        /* 値が長すぎる場合、その値を適度な長さの複数の文字列に分割
         */
        PlaceHolderValueNormalizer.splitOverCellSizeValues(params, typeparams);

        // One replacer is built per sheet, carrying the blank-on-failure setting and date format
        // from the base class.
        CellValueReplacer replacer = new CellValueReplacer( isFailedParametersToWhiteSpace(), getDateFormat() );

        Row arow = null;

        // 各セルの処理
        Cell aCell = null;
        Iterator<Cell> ite = null;
        // getLastRowNum is zero-based, so the loop uses <=; with the cap, a sheet whose last row
        // index is 70000 is scanned only through index 65536.
        int rowNum = sheet.getLastRowNum(); // Zero-based Number

        if(rowNum > 65536){
            rowNum = 65536;
        }

        for(int i = 0; i <= rowNum; i++){

            arow = sheet.getRow(i); // i : Zero-based Number

            // Rows that hold no data come back as null and are skipped.
            if( arow == null ){
                continue; // 次の行へ
            }

            ite = this.getCellIterator( arow );

            while( ite.hasNext() ){

                aCell = ite.next();

                if( aCell == null ){
                    continue;
                }

                // Only String Type Cell can have Placeholder
                if( aCell.getCellType() == CellType.STRING ){

                    // The row index is passed so image placement can use it; only when no image
                    // was placed is the cell's text replaced, so a cell is never handled both
                    // ways.
                    boolean processedImage = replaceImage( aCell, params, typeparams, i, sheet, workbook );

                    if ( ! processedImage ) {

                        replacer.replaceCellValue( aCell, params, typeparams );

                    }
                }
            } // while()

        } // for()

        replacer = null;

    } // replaceParamsOfSheet

    /**
     * The row's own cell iterator visits only cells that exist in the row, so undefined cells are
     * never reached.
     */
    private Iterator<Cell> getCellIterator( final Row row ) {

        Iterator<Cell> ite = row.cellIterator();
        return ite;

    }

} // ReportGeneratorImpl
