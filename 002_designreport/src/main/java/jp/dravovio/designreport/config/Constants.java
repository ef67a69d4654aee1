/*
 * Holds the platform line separator, read once at class load.
 */
package jp.dravovio.designreport.config;

public class Constants {
	public static final String CR = System.getProperty("line.separator");
}
