/*
 * Renders QR codes with ZXing. The constructor reads an optional pixel size from the inherited
 * optionMap and fixes error correction M, UTF-8 text and a zero margin. createBarcodeImage encodes
 * the text into a square BitMatrix of that size and converts it to a BufferedImage.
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

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;

public class QREncoder extends BarcodeEncoder {
	Writer writer;
	final int DEFAULT_SIZE = 60;
	/**
	 * Used for both width and height in pixels; it comes from the "height" option, and a
	 * non-numeric value falls back to 60.
	 */
	int size = DEFAULT_SIZE;
	ConcurrentHashMap<EncodeHintType, Object> hints = new ConcurrentHashMap<>();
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
			if ("height".equals(attr)) {
				size = NumberUtils.toInt(value, DEFAULT_SIZE);
			}
		});
	}
	@Override
	public BufferedImage createBarcodeImage(String code) {
		// Null, empty or whitespace-only text yields null instead of an image.
		if (StringUtils.isBlank(code)) {
			return null;
		}
		try {
			return MatrixToImageWriter.toBufferedImage(encode(code));
		} catch (WriterException e) {
			// Encoding errors are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
	private BitMatrix encode(String code) throws WriterException {
		return writer.encode(code, BarcodeFormat.QR_CODE, size, size, hints);
	}
}
