/*
 * Gives callers one entry point for making barcodes. The constructor picks QREncoder for type "qr"
 * and OneDEncoder for every other type name, and getBarcodeImageBase64 asks that encoder for an
 * image and returns it as Base64-encoded PNG text.
 */
package jp.dravovio.util.barcode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

public class BarcodeGenerator {
	BarcodeEncoder encoder = null;

	final String QRCODE_TYPE = "qr";

	/**
	 * optionに指定されたオプションでバーコードエンコーダを作成する
	 * オプションは以下のように指定する（詳細はbarcode4jの各オプション参照）
	 * //1D-codeの場合
	 * &lt;attr&gt;:&lt;value&gt;,...
	 * //QRcodeの場合
	 * 1Dcodeと違い"height"のみ指定可能。それ以外のオプションはnop。高さに整数値を指定する。
	 * // 例
	 * height:120,resolution:240
	 * @param option: 1D-codeのオプション
	 */
	public BarcodeGenerator(String type, String option) {
		createBarcodeEncoder(type, option);
	}

	public BarcodeGenerator(String type) {
		this(type, "");
	}

	private void createBarcodeEncoder(String type, String option) {
		// Any type other than "qr" is handed on as a barcode4j type name; OneDEncoder throws
		// IllegalArgumentException if that name is not recognised.
		if (QRCODE_TYPE.equals(type)) {
			encoder = new QREncoder(option);
		} else {
			encoder = new OneDEncoder(type, option);
        }
	}

	public String getBarcodeImageBase64(String code) {

		BufferedImage barcodeImage = encoder.createBarcodeImage(code);
		// The encoders return null for a blank code, so the caller gets an empty string instead of
		// an exception.
		if (barcodeImage == null) {
			return "";
		}

		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG bytes pass through the Base64 wrapper into the byte buffer, so the buffer ends
			// up holding only ASCII Base64 text.
			OutputStream base64Stream = Base64.getEncoder().wrap(stream);
			ImageIO.write(barcodeImage, "png", base64Stream);
			// Closing the wrapper writes the last partial group and its padding; reading the
			// buffer before this would give truncated Base64.
			base64Stream.close();
			return stream.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
