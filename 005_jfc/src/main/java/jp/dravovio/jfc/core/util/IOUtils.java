/*
 * Inherits every stream helper of commons-io IOUtils under this package.
 */
package jp.dravovio.jfc.core.util;

/**
 * Extension of org.apache.commons.io.IOUtils.
 */
public class IOUtils extends org.apache.commons.io.IOUtils {

	protected IOUtils() {
	}
}
