package jp.dravovio.util;

/**
 * Image formats that PDFConverter writes; the name is the ImageIO format name.
 */
public enum ImageFormat {
	JPEG
}
