/*
 * Checked IOException subtype with an optional message and no added behaviour.
 */
package jp.dravovio.util;

import java.io.IOException;

/**
 * 書式異常発生
 */
public class IllegalCsvFormatException extends IOException {

	public IllegalCsvFormatException() {
	}

	public IllegalCsvFormatException(String msg) {
		super(msg);
	}
}
