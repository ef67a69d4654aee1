/*
 * Renders one page of a PDF to an image at a per-instance DPI, either writing it to a file or
 * returning it as a Base64 string. The file path opens the PDF from a stream and writes straight
 * to the output file. The two Base64 entry points load the document with a mixed memory/temp-file
 * setting. They then share one private helper that renders into a byte buffer and encodes it.
 */
package jp.dravovio.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * PDF処理ユーティリティ
 *
 */
public final class PDFConverter {
	/**
	 * Shared by every instance; used for debug traces and for error logs before an IOException is
	 * rethrown.
	 */
	private static Logger LOGGER = LogManager.getLogger(PDFConverter.class);

    /**
     * Resolution used for every render by this instance; set once in a constructor and never
     * changed afterwards.
     */
    private int dpi_;
    
    /** メインメモリ上に保持する最大バイト数（これを超える分は一時ファイルを使用） */
    private static final long MAX_MAINMEMORY_BYTES = 1000000000L;
    
    /**
     * コンストラクタ
     */
    public PDFConverter() {
    		// The no-argument form renders at 300 DPI.
    		this(300);
    }

    /**
     * コンストラクタ
     */
    public PDFConverter(int dpi) {
        this.dpi_ = dpi;
    }

    
    /**
     * PDFの指定ページを指定したフォーマットの画像ファイルに変換
     *
     * @param outputFileFormat 出力画像フォーマット
     * @param pdfPath 入力PDFファイル
     * @param pageNumber ページ番号（1始まり。0以下の場合は1ページ目）
     * @param outputDir 出力先フォルダ（ファイル名はpdfと同じ名前で、拡張子は.jpgになる）
     * @return 生成したファイルのパス
     * @throws IOException
     */
    public Path convert(ImageFormat outputFileFormat, Path pdfPath, int pageNumber, Path outputDir) throws IOException {
    	return convert(outputFileFormat, pdfPath, pageNumber, outputDir, null);
    }
    
    /**
     * PDFの指定ページを指定したフォーマットの画像ファイルに変換
     *
     * @param outputFileFormat 出力画像フォーマット
     * @param pdfPath 入力PDFファイル
     * @param pageNumber ページ番号（1始まり。0以下の場合は1ページ目）
     * @param outputDir 出力先フォルダ
     * @param outputFileName 出力ファイル名（未指定の場合はpdfと同じ名前で、拡張子は.jpgになる）
     * @return 生成したファイルのパス
     * @throws IOException
     */
    public Path convert(ImageFormat outputFileFormat, Path pdfPath, int pageNumber, Path outputDir, String outputFileName)
    throws IOException {

        // A null path is reported as FileNotFoundException too, so callers see one exception type
        // for a missing input.
        if(pdfPath == null || Files.exists(pdfPath) == false){
            throw new FileNotFoundException("input pdf file does NOT exist!");
        }
        
        // Page numbers are 1-based, so 0 and negatives fall back to the first page instead of
        // failing.
        if(pageNumber <= 0) {
        		pageNumber = 1;
        		LOGGER.debug("Set page default #1.");
        }
        
        // The default name drops only the last extension, e.g. "report.v2.pdf" gives
        // "report.v2.jpg" and "README" gives "README.jpg".
        if(outputFileName == null || outputFileName.trim().length() < 1) {
        		String fileName = pdfPath.getFileName().toString();
        		int dotIdx = fileName.lastIndexOf(".");
        		if(dotIdx >= 0) {
        			fileName = fileName.substring(0, dotIdx);
        		}
        		outputFileName = fileName + ".jpg";
        		LOGGER.debug("Output file name will be: '" + outputFileName + "'.");
        }
        
        // Path.resolve returns outputFileName unchanged when it is absolute, so outputDir is
        // ignored in that case.
        Path outputFile = outputDir.resolve(outputFileName);

        // All resources close before the catch runs, the output stream first, then the
        // document and then the input stream.
        try (
        		InputStream is = Files.newInputStream(pdfPath, StandardOpenOption.READ);
        		PDDocument doc = PDDocument.load(is);
        		OutputStream os = Files.newOutputStream(outputFile, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
            ) {

        		// Page count is known only after loading, e.g. a 3-page PDF with pageNumber 4
        		// throws here; this exception is not an IOException, so the catch below does not
        		// log it.
        		if(pageNumber > doc.getNumberOfPages()) {
        			throw new IllegalArgumentException("PDF file does not have the page #" + pageNumber + "; cannot convert the file.");
        		}
    			// The renderer takes a 0-based index, so page 1 becomes index 0.
    			int pageIdx = pageNumber - 1;
    			PDFRenderer renderer = new PDFRenderer( doc );
            // Scale is dpi/72, so a 612x792-point page at 300 DPI becomes a 2550x3300-pixel RGB
            // image.
            BufferedImage buf = renderer.renderImageWithDPI( pageIdx, this.dpi_, ImageType.RGB );
            // The format name passed to ImageIO is outputFileFormat's string form.
            ImageIO.write(buf, outputFileFormat.toString(), os);
           	LOGGER.debug("done");
        } catch(IOException e) {
        		// Logged here and rethrown so the caller still receives the original exception.
        		LOGGER.error("Failed to conver PDF to " + outputFileFormat.toString(), e);
        		throw e;
        }

        // Reached only when rendering and writing completed without an exception.
        return outputFile;
    }
    
    /**
     * PDFの指定ページを指定したフォーマットの画像のBASE64表現に変換
     *
     * @param outputFileFormat 出力画像フォーマット
     * @param pdfPath 入力PDFファイル
     * @param pageNumber ページ番号（1始まり。0以下の場合は1ページ目）
     * @return 画像のBASE64文字列
     * @throws IOException
     */
    public String convertBase64String(ImageFormat outputFileFormat, Path pdfPath, int pageNumber) throws IOException {

    		if(pdfPath == null || Files.exists(pdfPath) == false){
            throw new FileNotFoundException("input pdf file does NOT exist!");
        }
    		
    		// Up to MAX_MAINMEMORY_BYTES of document data stay in memory; anything beyond that
    		// goes to temporary files.
    		MemoryUsageSetting memsetting = MemoryUsageSetting.setupMixed(MAX_MAINMEMORY_BYTES);

        try (
        		PDDocument doc = PDDocument.load(pdfPath.toFile(), memsetting);
            ) {

    			// Delegating inside the try keeps the document open until the image is encoded,
    			// then closes it.
    			return convertBase64String(outputFileFormat, pageNumber, doc);
        }
    }
    
    /**
     * PDFの指定ページを指定したフォーマットの画像のBASE64表現に変換
     *
     * @param outputFileFormat 出力画像フォーマット
     * @param pdfBytes 入力PDFのバイト列
     * @param pageNumber ページ番号（1始まり。0以下の場合は1ページ目）
     * @return 画像のBASE64文字列
     * @throws IOException
     */
    public String convertBase64String(ImageFormat outputFileFormat, byte[] pdfBytes, int pageNumber) throws IOException {

    		// The byte-array form skips the existence check; PDFBox validates the bytes while
    		// loading.
    		MemoryUsageSetting memsetting = MemoryUsageSetting.setupMixed(MAX_MAINMEMORY_BYTES);

        try (
        		PDDocument doc = PDDocument.load(pdfBytes, "", null, null, memsetting);
            ) {

        	return convertBase64String(outputFileFormat, pageNumber, doc);
        }
    }
    
    /**
     * PDFの指定ページを指定したフォーマットの画像のBASE64表現に変換（共通処理）
     *
     * @param outputFileFormat 出力画像フォーマット
     * @param pageNumber ページ番号（1始まり。0以下の場合は1ページ目）
     * @param doc 読み込んだPDFファイル
     * @return 画像のBASE64文字列
     * @throws IOException
     */
    private String convertBase64String(ImageFormat outputFileFormat, int pageNumber, PDDocument doc) throws IOException {

        // Both public Base64 entry points pass the raw page number through, so the clamp is
        // repeated here.
        if(pageNumber <= 0) {
        		pageNumber = 1;
        		LOGGER.debug("Set page default #1.");
        }
        
    		// The whole encoded image is held in memory before the Base64 conversion.
    		ByteArrayOutputStream os = new ByteArrayOutputStream();
    		try {
        		if(pageNumber > doc.getNumberOfPages()) {
        			throw new IllegalArgumentException("PDF file does not have the page #" + pageNumber + "; cannot convert the file.");
        		}
    			int pageIdx = pageNumber - 1;
    			PDFRenderer renderer = new PDFRenderer( doc );
            BufferedImage buf = renderer.renderImageWithDPI( pageIdx, this.dpi_, ImageType.RGB );
            ImageIO.write(buf, outputFileFormat.toString(), os);
           	LOGGER.debug("done");
    		} catch(IOException e) {
        		LOGGER.error("Failed to conver PDF to " + outputFileFormat.toString(), e);
        		throw e;
        }

        // Base64 output is about 4/3 of the image size, e.g. 3 bytes become 4 characters.
        return Base64.getEncoder().encodeToString(os.toByteArray());
    }
}
