/*
 * Stand-in for the licence-update client, which asks the vendor's licence server for a new
 * licence key. There is no licence server here, so updateLicense always refuses and no key is
 * ever written. storeProperties saves the updater settings it was given to "propfilepath".
 */
package jp.dravovio.jfc.tools.license_update;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.http.HttpException;

public class LicenseUpdator {

	private final Map<String, String> params;

	public LicenseUpdator(Map<String, String> params) {
		this.params = params;
	}

	/** Always refuses: no licence server answers this stand-in. */
	public void updateLicense() throws HttpException, IOException, LicenseUpdatorException {
		throw new LicenseUpdatorException("the licence server is not available");
	}

	/** Writes the given settings, except the two file paths, to the file "propfilepath". */
	public void storeProperties() throws IOException {
		Properties props = new Properties();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!"propfilepath".equals(e.getKey()) && !"licensefilepath".equals(e.getKey()) && e.getValue() != null) {
				props.setProperty(e.getKey(), e.getValue());
			}
		}
		try (OutputStream out = new FileOutputStream(params.get("propfilepath"))) {
			props.store(out, null);
		}
	}
}
