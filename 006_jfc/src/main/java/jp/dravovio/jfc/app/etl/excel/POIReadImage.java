/*
 * Holds the bytes, MIME type and file extension of one embedded picture together with its sheet
 * name and start cell, and writes those bytes to a file in a caller-given directory, either under
 * a given name or one built from the current time.
 */
package jp.dravovio.jfc.app.etl.excel;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.apache.poi.xssf.usermodel.XSSFPictureData;

class POIReadImage {

	private String sheetName;
	private String startCellPos;
	private byte[] data;
	private String mimeType;
	private String ext;

	public POIReadImage(String sheetName, String startCellPos, XSSFPictureData pictData) {
		this(sheetName,
				startCellPos,
				pictData.getData(),
				pictData.getMimeType(),
				pictData.suggestFileExtension());
	}


	public POIReadImage(String sheetName, String startCellPos, byte[] data, String mimeType, String ext) {
		this.sheetName = sheetName;
		this.startCellPos = startCellPos;
		this.data = data;
		this.mimeType = mimeType;
		this.ext = ext;
	}



	public String getSheetName() {
		return sheetName;
	}

	public String getStartCellPos() {
		return startCellPos;
	}

	public String getMimeType() {
		return mimeType;
	}

	public byte[] getData() {
		return data;
	}

	public String getExtension() {
		return ext;
	}

	/**
	 * The name is the current time in milliseconds plus "." and the extension.
	 */
	public String getRandomFileName() {
		return String.valueOf(System.currentTimeMillis()) + "." + getExtension();
	}

	public Path writeImageFile(Path dir) throws IOException {
		return writeImageFile(dir, getRandomFileName());
	}

	public Path writeImageFile(Path dir, String fileName) throws IOException {

		// A name already ending with the extension is kept; otherwise one is appended, so "photo"
		// with ext "png" becomes "photo.png".
		if (!fileName.toLowerCase().endsWith(ext)) {
			fileName = fileName + "."+ ext;
		}

		Path filePath =  dir.resolve(fileName);

		// An existing file at this path is truncated and overwritten.
		try (OutputStream os = Files.newOutputStream(filePath, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
			os.write(data);
			os.flush();
		}

		return filePath;
	}

	/**
	 * Gets hash-code of the image data.
	 *
	 * @return hash code of this image data.
	 */
	public int getImageHashCode() {
		// Depends only on the byte contents, so two instances with equal data give the same value.
		return Arrays.hashCode(this.data);
	}



}
