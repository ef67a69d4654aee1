/*
 * Resolves an application property by name. It looks first in the optional bundle whose base name
 * is the main one prefixed with "my", then in the main bundle.
 */
package jp.dravovio.jfc;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 *
 * アプリケーションに必要な定数の値はwagbyapp.propertiesに記述しておく。
 *
 */
public class ApplicationPropertyManager {

	private static final Logger logger = Logger
		.getLogger(ApplicationPropertyManager.class.getName());

	private static final String BundleBaseName = "wagbyapp";
	private static final String MyBundleBaseName = "my" + BundleBaseName;

	public static String getProperty(String name) throws IllegalStateException {
		String value = null;
		try {
			// A missing bundle or missing key here is ignored, so the main bundle is consulted
			// instead.
			ResourceBundle myres = ResourceBundle.getBundle(MyBundleBaseName);
			if (myres != null) {
				value = myres.getString(name);
			}
		} catch (MissingResourceException e) {
			// mywagbyappはオプションのファイルなため、何もしない.
		}

		if (value == null) {
			try {
				// Here a missing bundle or key becomes an IllegalStateException; callers never get
				// null, at worst an empty string.
				ResourceBundle res = ResourceBundle.getBundle(BundleBaseName);
				if (res != null) {
					value = res.getString(name);
				}
			} catch (MissingResourceException e) {
				// wagbyappは必須で存在していること.それ以外はIllegalStateException
				String msg = "No resource " + name + " is found in " + BundleBaseName + ".properties";
				logger.debug(msg, e);
				throw new IllegalStateException(msg);
			}
		}

		return (value != null) ? value : "";
	}

	public static String getBundleName() {
		return BundleBaseName;
	}

	public static String getMyBundleName() {
		return MyBundleBaseName;
	}
}
