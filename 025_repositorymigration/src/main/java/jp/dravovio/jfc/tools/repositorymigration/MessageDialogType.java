/*
 * Chooses the message dialog icon: Success gets one image, Alert another.
 */
package jp.dravovio.jfc.tools.repositorymigration;

public enum MessageDialogType {
	Alert, Success
}
