/*
 * Builds square QR code images with ZXing. Of the parsed options only "height" is used: it sets
 * the image side length in pixels. Fixed hints select error-correction level M, UTF-8 text and no
 * quiet-zone margin, and createBarcodeImage encodes the code into a bit matrix and converts it to
 * a BufferedImage.
 */
package jp.dravovio.util.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.image.BufferedImage;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class QREncoder extends BarcodeEncoder {

	Writer writer;
	final int DEFAULT_SIZE = 60;
	/**
	 * The side length in pixels for both width and height. It is 60 unless a "height" option
	 * overrides it.
	 */
	int size = DEFAULT_SIZE;
	/**
	 * The hints are filled once in the constructor and passed to every encode call.
	 */
	ConcurrentHashMap<EncodeHintType, Object> hints =  new ConcurrentHashMap<>();

	public QREncoder(String option) {
		super(option);
		writer = new MultiFormatWriter();
		setOption();
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 0);
	}

	private void setOption() {
		if (optionMap == null) {
			return;
		}
		optionMap.forEach((attr, value) -> {
			// heightのみ有効でそれ以外のパラメータはnop
			if ("height".equals(attr)) {
				// A value that is not an integer, such as "height:abc", falls back to 60 instead
				// of throwing.
				size = NumberUtils.toInt(value, DEFAULT_SIZE);
			}
		});

	}

	@Override
	public BufferedImage createBarcodeImage(String code) {

		// A null or blank code returns null without encoding anything.
		if (StringUtils.isBlank(code)) {
			return null;
		}

        try {
			return MatrixToImageWriter.toBufferedImage(encode(code));
		} catch (WriterException e) {
			throw new RuntimeException(e);
		}
	}

	private BitMatrix encode(String contents)
    		throws WriterException {
    	// width and height are both size, so a "height:120" option yields a 120 × 120 image.
    	return writer.encode(
    			contents, BarcodeFormat.QR_CODE, size, size, hints);
    }
}
