/*
 * Stand-in, with LicenseUpdator, for the separate licence-update client that fetches a new
 * licence key from the vendor's licence server. The client is not part of this checkout.
 */
package jp.dravovio.jfc.tools.license_update;

public class LicenseUpdatorException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicenseUpdatorException(String message) {
		super(message);
	}
}
